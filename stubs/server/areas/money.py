# The teacher's money: the balance (cash), the reward that can be withdrawn (reward) and the reward
# withdrawn so far (haveReward). getBalance answers them (totalReward = all reward earned);
# getMoney withdraws cash (type 0) or reward (type 1) to an Alipay account, checked with the SMS
# code of getVerifyCode type 2; the withdrawal lowers the amount and is listed on the bill page
# (cash) or the reward page (reward).
from datetime import datetime

from server import METHODS, Fail, fmt

WITHDRAW_TITLES = {0: '提现到支付宝（%s）', 1: '奖励提现到支付宝（%s）'}


def cents(value):
    return round(float(value or 0), 2)


def balance_json(t):
    return {'balance': cents(t.get('cash')), 'reward': cents(t.get('reward')),
            'totalReward': cents(float(t.get('reward') or 0) + float(t.get('haveReward') or 0))}


def m_get_balance(st, req):
    return '', balance_json(req.teacher)


def m_get_money(st, req):
    t = req.teacher
    try:
        kind = int(req.arg('type', 0))
        amount = cents(req.arg('money', 0))
    except (TypeError, ValueError):
        raise Fail('请输入正确的提现金额')
    if kind not in WITHDRAW_TITLES:
        raise Fail('提现类型不正确')
    key = 'cash' if kind == 0 else 'reward'
    if amount <= 0:
        raise Fail('请输入正确的提现金额')
    if amount > cents(t.get(key)):
        raise Fail('提现金额不能大于账户余额' if kind == 0 else '提现金额不能大于可提奖励金')
    account, name = req.text('alipayAccount'), req.text('alipayName')
    if not account:
        raise Fail('请输入支付宝账号')
    if not name:
        raise Fail('请输入支付宝账号的真实姓名')
    st.check_code(t['account'], 2, req.text('verifyCode'))
    t[key] = cents(float(t.get(key) or 0) - amount)
    if kind == 1:
        t['haveReward'] = cents(float(t.get('haveReward') or 0) + amount)
    t.setdefault('bills' if kind == 0 else 'rewards', []).append(
        {'time': fmt(datetime.now()), 'title': WITHDRAW_TITLES[kind] % account, 'amount': -amount})
    return '提现申请已提交', balance_json(t)


METHODS['getBalance'] = (True, m_get_balance)
METHODS['getMoney'] = (True, m_get_money)
